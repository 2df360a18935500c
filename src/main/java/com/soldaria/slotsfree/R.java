package com.soldaria.slotsfree;

public final class R {
    public static final class anim {
        public static final int slide_in_from_left=0x7f040000;
        public static final int slide_in_from_right=0x7f040001;
        public static final int slide_out_to_left=0x7f040002;
        public static final int slide_out_to_right=0x7f040003;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int alert_dialog_icon=0x7f020000;
        public static final int background=0x7f020001;
        public static final int backgroundasp=0x7f020002;
        public static final int btn_buyfullversion_off=0x7f020003;
        public static final int btn_buyfullversion_on=0x7f020004;
        public static final int button_back=0x7f020005;
        public static final int button_back_=0x7f020006;
        public static final int button_back_pressed=0x7f020007;
        public static final int button_buy=0x7f020008;
        public static final int button_debug=0x7f020009;
        public static final int button_help=0x7f02000a;
        public static final int button_help_=0x7f02000b;
        public static final int button_help_pressed=0x7f02000c;
        public static final int button_newgame=0x7f02000d;
        public static final int button_newgame_=0x7f02000e;
        public static final int button_newgame_pressed=0x7f02000f;
        public static final int button_play=0x7f020010;
        public static final int button_play_ac=0x7f020011;
        public static final int button_play_pressed=0x7f020012;
        public static final int button_preferences=0x7f020013;
        public static final int button_prefs_=0x7f020014;
        public static final int button_prefs_pressed=0x7f020015;
        public static final int button_resume=0x7f020016;
        public static final int button_resume_=0x7f020017;
        public static final int button_resume_pressed=0x7f020018;
        public static final int buttoncloseactive=0x7f020019;
        public static final int buttoncloseinactive=0x7f02001a;
        public static final int buy_full_bg=0x7f02001b;
        public static final int chekmark=0x7f02001c;
        public static final int description_bf=0x7f02001d;
        public static final int description_bg=0x7f02001e;
        public static final int extra_arrowleft1=0x7f02001f;
        public static final int extra_arrowleft2=0x7f020020;
        public static final int extra_arrowleft3=0x7f020021;
        public static final int extra_arrowrightt1=0x7f020022;
        public static final int extra_arrowrightt2=0x7f020023;
        public static final int extra_arrowrightt3=0x7f020024;
        public static final int frame=0x7f020025;
        public static final int frame_discr=0x7f020026;
        public static final int gallery_left=0x7f020027;
        public static final int gallery_right=0x7f020028;
        public static final int game_7shot=0x7f020029;
        public static final int game_7shot_descr=0x7f02002a;
        public static final int game_empire=0x7f02002b;
        public static final int game_empire_descr=0x7f02002c;
        public static final int game_luxory=0x7f02002d;
        public static final int game_luxory_descr=0x7f02002e;
        public static final int game_maya=0x7f02002f;
        public static final int game_maya_descr=0x7f020030;
        public static final int game_unicorn=0x7f020031;
        public static final int game_unicorn_descr=0x7f020032;
        public static final int gameoverbg=0x7f020033;
        public static final int icon=0x7f020034;
        public static final int loader=0x7f020035;
        public static final int loader_shine=0x7f020036;
        public static final int main_help_bg=0x7f020037;
        public static final int main_menu_bg=0x7f020038;
        public static final int mainloader=0x7f020039;
        public static final int mainmenu=0x7f02003a;
        public static final int mainmenu_help_button1=0x7f02003b;
        public static final int mainmenu_help_button2=0x7f02003c;
        public static final int mainmenu_newgame_button1=0x7f02003d;
        public static final int mainmenu_newgame_button2=0x7f02003e;
        public static final int mainmenu_play_button1=0x7f02003f;
        public static final int mainmenu_play_button2=0x7f020040;
        public static final int mainmenu_preferences_button1=0x7f020041;
        public static final int mainmenu_preferences_button2=0x7f020042;
        public static final int mainmenu_resume_button1=0x7f020043;
        public static final int mainmenu_resume_button2=0x7f020044;
        public static final int mainmenubg=0x7f020045;
        public static final int mainpreferencesbg=0x7f020046;
        public static final int mainselecton=0x7f020047;
        public static final int preferences_check1=0x7f020048;
        public static final int preferences_check2=0x7f020049;
        public static final int prefs=0x7f02004a;
        public static final int prefs_checkbox_checked=0x7f02004b;
        public static final int prefs_checkbox_clear=0x7f02004c;
        public static final int preloaderloading1=0x7f02004d;
        public static final int title_description=0x7f02004e;
        public static final int title_newgame=0x7f02004f;
        public static final int title_prefs=0x7f020050;
        public static final int title_resume=0x7f020051;
        public static final int soldaria_5slot_machines=0x7f020052;
        public static final int soldaria_roulette=0x7f020053;
    }
    public static final class id {
        public static final int BtHelp=0x7f08001c;
        public static final int BtNewGame=0x7f080019;
        public static final int BtPreferences=0x7f08001b;
        public static final int BtResume=0x7f080017;
        public static final int Button01=0x7f080018;
        public static final int Button02=0x7f08001a;
        public static final int ButtonDEBUG=0x7f08001d;
        public static final int EditText01=0x7f08000a;
        public static final int FrameLayout01=0x7f080004;
        public static final int FrameLayout01_00=0x7f080028;
        public static final int FrameLayout02=0x7f08000b;
        public static final int FrameLayout03=0x7f08000c;
        public static final int FrameLayoutSmall=0x7f080021;
        public static final int ImageButton01=0x7f08000d;
        public static final int ImageButton02=0x7f08000e;
        public static final int ImageButton03=0x7f08000f;
        public static final int ImageButton04=0x7f080010;
        public static final int ImageButton05=0x7f080011;
        public static final int ImageButton06=0x7f08001f;
        public static final int ImageButton07=0x7f08001e;
        public static final int ImageButtonBuy=0x7f080015;
        public static final int ImageShine=0x7f080029;
        public static final int ImageView01=0x7f080003;
        public static final int ImageView02=0x7f080006;
        public static final int ImageViewGM=0x7f080005;
        public static final int LinearLayout01=0x7f080016;
        public static final int LinearLayout02=0x7f080000;
        public static final int LinearLayoutFrame01=0x7f080022;
        public static final int LinearLayoutFrame02=0x7f080023;
        public static final int LinearLayoutFrame03=0x7f080024;
        public static final int LinearLayoutFrame04=0x7f080025;
        public static final int LinearLayoutFrame05=0x7f080026;
        public static final int MainViewFlipper=0x7f080013;
        public static final int ScrollView01=0x7f080012;
        public static final int TextView01=0x7f080007;
        public static final int back=0x7f080002;
        public static final int play=0x7f080001;
        public static final int dExit=0x7f080009;
        public static final int dialog=0x7f080008;
        public static final int menu=0x7f080014;
        public static final int pref=0x7f080020;
        public static final int title=0x7f080027;
        public static final int progress_view=0x7f08002a;
    }
    public static final class layout {
        public static final int description=0x7f030000;
        public static final int dialod=0x7f030001;
        public static final int gameover=0x7f030002;
        public static final int help=0x7f030003;
        public static final int main=0x7f030004;
        public static final int preferences=0x7f030005;
        public static final int slot=0x7f030006;
        public static final int splash=0x7f030007;
    }
    public static final class raw {
        public static final int background=0x7f060000;
        public static final int buttonclick=0x7f060001;
    }
    public static final class string {
        public static final int alert=0x7f070003;
        public static final int app_name=0x7f070001;
        public static final int application_error=0x7f070004;
        public static final int buy_button=0x7f070005;
        public static final int quit_button=0x7f070006;
        public static final int bt_cancel=0x7f07000d;
        public static final int dont_allow=0x7f070007;
        public static final int error_allow=0x7f070008;
        public static final int error_nomemory=0x7f07000f;
        public static final int error_not_space=0x7f07000e;
        public static final int error_on_sdcard=0x7f07000b;
        public static final int error_title=0x7f07000c;
        public static final int help=0x7f070002;
        public static final int unlicensed_dialog_body=0x7f07000a;
        public static final int unlicensed_dialog_title=0x7f070009;
        public static final int version=0x7f070000;
    }
    public static final class xml {
        public static final int products=0x7f050000;
    }
}
