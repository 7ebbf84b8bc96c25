package zennelio.android.Poker5PK.Lib;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020018;
    }
    public static final class id {
        public static final int adview=0x7f07000e;
        public static final int debug_00=0x7f07000d;
        public static final int login_00=0x7f070005;
        public static final int login_01=0x7f070007;
        public static final int login_bn_myhome=0x7f07000b;
        public static final int login_bn_nopass=0x7f070009;
        public static final int login_bn_pass=0x7f070008;
        public static final int login_bn_removepass=0x7f07000a;
        public static final int login_pass=0x7f070006;
        public static final int opengl_view=0x7f07000c;
        public static final int openscore_00=0x7f070012;
        public static final int openscore_01=0x7f070013;
        public static final int spinner_02=0x7f070011;
        public static final int spinner_05=0x7f070010;
        public static final int spinner_06=0x7f07000f;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int rdlg_login=0x7f030001;
        public static final int rdlg_main=0x7f030002;
        public static final int rdlg_manager=0x7f030003;
        public static final int rdlg_pass=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f050020;
        public static final int hello=0x7f05001f;
    }
}
