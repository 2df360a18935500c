package com.soldaria.slotsfree.gamecore;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

/**
 *
 * Class for managing sounds in the game. 
 */

public class SoundManager
{ 
    private SoundPool mSoundPool; 
    private HashMap<Integer, Integer> mSoundPoolMap; 
    private AudioManager  mAudioManager;
    SlotView sv;
    private Context mContext;
    
   
    /**
     * Only stores sv. initSounds must run before addSound or any play call, because those use the
     * pool and map it creates.
     */
    public SoundManager(SlotView sv)
    {
        this.sv = sv;


    }

    public void initSounds(Context theContext, int maxStream) { 
         mContext = theContext; 
         // Quality argument 0, and every sound plays on the music stream.
         mSoundPool = new SoundPool(maxStream, AudioManager.STREAM_MUSIC, 0); 
         mSoundPoolMap = new HashMap<Integer, Integer>(); 
         mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE); 
      }
                
    /**
     * Loads from app-private file storage. On a missing or unreadable file it only logs, and index
     * gets no sound id.
     */
    public void addSound(int index,String path) {
        String name = sv.res.getSoundPath(sv.soundBumpM);
            try {        
                // Offset 0 and the file's full length load the whole file, at priority 1.
                FileInputStream in = sv.openFileInput(name);
                int soundID = mSoundPool.load(in.getFD(), 0, sv.getFileStreamPath(name).length(), 1);
                // The pool keeps its own copy of the descriptor.
                in.close();
                mSoundPoolMap.put(index, soundID);
            } catch (FileNotFoundException e) {
                Log.e("SoundManager", "FileNotFoundException:", e);
            } catch (IOException e) {
                Log.e("SoundManager", "IOException:", e);
            }
        
    }

        
    public void playSound(int index) { 
        int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f); 
    }

    public void playLoopedSound(int index) { 
        int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A loop value of -1 repeats until stopped.
        mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f); 
    }
    
    /** Frees the pool and stops whatever it still plays; the manager is not used afterwards. */
    public void release() {
        mSoundPool.release();
    }


}
