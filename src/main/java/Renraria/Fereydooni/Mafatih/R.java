package Renraria.Fereydooni.Mafatih;

public final class R {
    public static final class anim {
        public static final int layoutanimationxml_in=0x7f040000;
        public static final int layoutanimationxml_in2=0x7f040001;
        public static final int push_top_in=0x7f040002;
    }
    public static final class attr {
        public static final int title=0x7f010000;
    }
    public static final class color {
        public static final int actionbar_background_end=0x7f050003;
        public static final int actionbar_background_item_pressed_end=0x7f050005;
        public static final int actionbar_background_item_pressed_start=0x7f050004;
        public static final int actionbar_background_start=0x7f050002;
        public static final int actionbar_separator=0x7f050000;
        public static final int actionbar_title=0x7f050001;
    }
    public static final class dimen {
        public static final int actionbar_height=0x7f060000;
        public static final int actionbar_item_height=0x7f060001;
        public static final int actionbar_item_width=0x7f060002;
    }
    public static final class drawable {
        public static final int actionbar_back_indicator=0x7f020000;
        public static final int actionbar_background=0x7f020001;
        public static final int actionbar_btn=0x7f020002;
        public static final int actionbar_btn_normal=0x7f020003;
        public static final int actionbar_btn_pressed=0x7f020004;
        public static final int arrowleft=0x7f020005;
        public static final int arrowright=0x7f020006;
        public static final int b00=0x7f020007;
        public static final int b01=0x7f020008;
        public static final int bookmarks=0x7f020009;
        public static final int d=0x7f02000a;
        public static final int exit=0x7f02000b;
        public static final int famous=0x7f02000c;
        public static final int farsiquestion=0x7f02000d;
        public static final int help=0x7f02000e;
        public static final int icon=0x7f02000f;
        public static final int last=0x7f020010;
        public static final int main01=0x7f020011;
        public static final int main02=0x7f020012;
        public static final int matn=0x7f020013;
        public static final int menu=0x7f020014;
        public static final int ok01=0x7f020015;
        public static final int ok02=0x7f020016;
        public static final int pause=0x7f020017;
        public static final int play=0x7f020018;
        public static final int search=0x7f020019;
        public static final int setting=0x7f02001a;
        public static final int settings=0x7f02001b;
        public static final int splash=0x7f02001c;
        public static final int star=0x7f02001d;
        public static final int translation=0x7f02001e;
        public static final int u=0x7f02001f;
        public static final int update=0x7f020020;
        public static final int update2=0x7f020021;
        public static final int zoomin=0x7f020022;
        public static final int zoomout=0x7f020023;
    }
    public static final class id {
        public static final int AbsoluteLayout01=0x7f090039;
        public static final int Button0000=0x7f090029;
        public static final int Button01=0x7f090021;
        public static final int Button02=0x7f090020;
        public static final int EditText1=0x7f090028;
        public static final int LinearLayout1=0x7f090017;
        public static final int List1=0x7f09001f;
        public static final int Scroll1=0x7f09002d;
        public static final int TextView01=0x7f09003a;
        public static final int TextView02=0x7f09002e;
        public static final int actionbar=0x7f090034;
        public static final int actionbar_actions=0x7f090006;
        public static final int actionbar_home=0x7f090001;
        public static final int actionbar_home_bg=0x7f090003;
        public static final int actionbar_home_btn=0x7f090004;
        public static final int actionbar_home_is_back=0x7f090005;
        public static final int actionbar_home_logo=0x7f090002;
        public static final int actionbar_item=0x7f090009;
        public static final int actionbar_progress=0x7f090007;
        public static final int actionbar_title=0x7f090008;
        public static final int button1=0x7f09000f;
        public static final int button2=0x7f090010;
        public static final int button3=0x7f090011;
        public static final int editText1=0x7f090023;
        public static final int favoritelist=0x7f09001e;
        public static final int getword=0x7f090026;
        public static final int gridView1=0x7f090032;
        public static final int help=0x7f09002c;
        public static final int imageView1=0x7f090019;
        public static final int imagegrid=0x7f09002a;
        public static final int item=0x7f09003b;
        public static final int linearLayout1=0x7f09000a;
        public static final int linearLayout10=0x7f090036;
        public static final int linearLayout15=0x7f090037;
        public static final int linearLayout16=0x7f090038;
        public static final int linearLayout2=0x7f09000b;
        public static final int linearLayout3=0x7f09000e;
        public static final int linearLayout4=0x7f090013;
        public static final int linearLayout5=0x7f090015;
        public static final int linearLayout6=0x7f090016;
        public static final int linearLayout7=0x7f090018;
        public static final int linearLayout8=0x7f090022;
        public static final int linearLayout9=0x7f090025;
        public static final int listView1=0x7f090014;
        public static final int main=0x7f090012;
        public static final int matn=0x7f090033;
        public static final int progressBar=0x7f090035;
        public static final int screen=0x7f090000;
        public static final int scrollView1=0x7f09000c;
        public static final int textView1=0x7f09000d;
        public static final int textView2=0x7f090024;
        public static final int textfooter=0x7f09002b;
        public static final int textq1=0x7f09001a;
        public static final int textq2=0x7f09001b;
        public static final int textq3=0x7f09001c;
        public static final int textq4=0x7f09001d;
        public static final int textview1=0x7f090027;
        public static final int zoomIn=0x7f090031;
        public static final int zoomOut=0x7f090030;
        public static final int zoomview=0x7f09002f;
        public static final int splash=0x7f09003c;
    }
    public static final class layout {
        public static final int actionbar=0x7f030000;
        public static final int actionbar_item=0x7f030001;
        public static final int back2=0x7f030002;
        public static final int border=0x7f030003;
        public static final int border2=0x7f030004;
        public static final int exit=0x7f030005;
        public static final int famous=0x7f030006;
        public static final int farsi_setting=0x7f030007;
        public static final int favoritelist=0x7f030008;
        public static final int fehrest=0x7f030009;
        public static final int getword=0x7f03000a;
        public static final int grid_item=0x7f03000b;
        public static final int help=0x7f03000c;
        public static final int main=0x7f03000d;
        public static final int matn=0x7f03000e;
        public static final int okselector=0x7f03000f;
        public static final int selector=0x7f030010;
        public static final int selector2=0x7f030011;
        public static final int selectorfontcolor=0x7f030012;
        public static final int simple_list_item=0x7f030013;
        public static final int simple_list_item_multiple_choice=0x7f030014;
        public static final int splash=0x7f030015;
    }
    public static final class string {
        public static final int actionbar_activity_not_found=0x7f070002;
        public static final int app_name=0x7f070001;
        public static final int hello=0x7f070000;
    }
    public static final class style {
        public static final int ActionBar=0x7f080000;
        public static final int ActionBarHomeItem=0x7f080002;
        public static final int ActionBarHomeLogo=0x7f080003;
        public static final int ActionBarItem=0x7f080001;
        public static final int ActionBarProgressBar=0x7f080004;
    }
    public static final class styleable {
        public static final int[] ActionBar={
            0x7f010000
        };
        public static final int ActionBar_title=0;
    }
}
