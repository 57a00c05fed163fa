/*
 * Gathers app-wide settings as static fields: a debug flag and module choice, storage credentials
 * and paths, fixed service identifiers, numeric result codes, a page size and colour values.
 * Mutable fields are shared by every reader in the process, so a write anywhere is seen everywhere
 * afterwards. Final primitive and string constants are inlined by the compiler into their callers,
 * so changing one means rebuilding those callers.
 */
package com.belvalin.aishare;

import com.oblatec.core.utils.time.TimeUtils;

public class Config {

    public static boolean isDebug = false;
    /**
     * Starts as Business; the enum also offers Questionnaire, and since the field is not final,
     * any code can switch it at run time.
     */
    public static ModularConfig ModularType = ModularConfig.Business;

    /**
     * These three are not final, so they can be replaced at run time before they are read.
     */
    public static String SPACE = "your_space";
    public static String OPERATER = "your_operator";
    public static String PASSWORD = "your_password";
    public static String saveImgPathBase = "https://imgcdn.example";
    /**
     * Built once during class initialization from the TimeUtils result, so the timestamp segment
     * stays fixed for the rest of the process unless the field is reassigned; the braced tokens
     * stay as literal text here.
     */
    public static String savePath = "/n1/upy/appicon/t" + TimeUtils.getTodayStartTimestamp() + "/{filename}{random}{.suffix}";

    //万能分享接口的访问 主地址
    public final static String BASE_URL = "https://app.route.example/";
    /**
     * Same text as BuildConfig.APPLICATION_ID but kept apart from it, so changing the build id
     * does not change this value.
     */
    public final static String APP_ID = "com.belvalin.aishare";
    //返回码
    public static final int CODE_RESULT_SUSSESS = 1;  //成功
    public static final int CODE_PHONE_MUST = 6000;  //手机号必填
    public static final int CODE_PHONE_ERR_FORMAT = 6001;  //手机号格式不正确
    public static final int CODE_VCODE_ERR_GET = 6002;  //验证码获取错误
    public static final int CODE_VCODE_MUST = 6003;
    public static final int CODE_VCODE_ERR_FORMAT = 6004;
    public static final int CODE_VCODE_ERR_TIMEOUT = 6005;
    public static final int CODE_VCODE_ERR = 6006;
    public static final int CODE_UID_NOTEXIST = 6007;  //用户Id 不存在
    public static final int CODE_UID_MUST = 6008;  //用户Id 必填
    public static final int CODE_UID_ERR_FORMAT = 6009;  //用户Id 格式错误
    public static final int CODE_CID_MUST = 6010;  //卡片id 必填
    public static final int CODE_CID_ERR_FORMAT = 6011;  //卡片id  格式错误
    public static final int CODE_UNAME_MUST = 6012;  //用户真实姓名 必填
    public static final int CODE_TELL_MUST = 6013;  //紧急联系人手机 必填
    public static final int CODE_ICODE_MUST = 6014;  //邀请码 必填
    public static final int CODE_ICODE_ERR = 6015;  //邀请码 不存在
    public static final int CODE_EBCARD_ERR = 6016;  //电子名片 不存在
    public static final int CODE_VIP_ID_MUST = 6017;  //会员id 必填
    public static final int CODE_VIP_ID_ERR_FORMAT = 6018;  //会员id 格式错误
    public static final int CODE_VIP_AMOUNT_MUST = 6019;  //开通金额id 必填
    public static final int CODE_VIP_AMOUNT_ERR_FORMAT = 6020;
    public static final int CODE_VIP_NOTEXIST = 6021;  //会员不存在
    public static final int CODE_PAY_ERR = 6022;
    public static final int CODE_PAGE_MUST = 6023;
    public static final int CODE_PAGE_ERR_FORMAT = 6024;
    public static final int CODE_QFID_MUST = 6025;
    public static final int CODE_QFID_ERR_FORMAT = 6026;
    public static final int CODE_SQF_NOTEXIST = 6027;
    public static final int CODE_QF_TITLE_MUST = 6028;
    public static final int CODE_QF_TOPIC_MUST = 6029;
    public static final int CODE_GENERATIING_FORM_ERR = 6030;
    public static final int CODE_QF_TOPIC_ERR_FORMAT = 6031;
    public static final int CODE_QF_TOPIC_ERR = 6032;
    public static final int CODE_QF_TITLE_ERR_EXIST = 6033;
    public static final int CODE_QF_ID_MUST = 6034;
    public static final int CODE_QF_ID_FORMAT = 6035;
    public static final int CODE_QF_NOTEXIST = 6036;
    public static final int CODE_QF_DEL_ERR = 6037;
    public static final int CODE_STATUS_FORMAT = 6038;
    public static final int CODE_RECORD_ID_MUST = 6039;
    public static final int CODE_RECORD_ID_FORMAT = 6040;
    public static final int CODE_QF_RECORD_NOTEXIST = 6041;
    public static final int CODE_RESULT_ERR = 6042;
    public static final int CODE_BFID_MUST = 6043;
    public static final int CODE_BFID_ERR_FORMAT = 6044;
    public static final int CODE_SBF_NOTEXIST = 6045;
    public static final int CODE_BF_MUST = 6046;
    public static final int CODE_BF_TOPIC_MUST = 6047;
    public static final int CODE_BF_TOPIC_ERR_FORMAT = 6048;
    public static final int CODE_BF_TOPIC_ERR = 6049;
    public static final int CODE_BF_TOPIC_EXXIST = 6050;
    public static final int CODE_UFID_EXIST = 6051;
    public static final int CODE_UFID_ERR = 6052;
    public static final int CODE_UBF_NOTEXIST = 6053;
    public static final int CODE_UBF_DEL_ERR = 6054;
    public static final int CODE_UBF_RECORD_NOTEXIST = 6055;


    /**
     * Numbered apart from the consecutive 6000 to 6055 run; any new code must avoid every value
     * already taken.
     */
    public static final int CODE_VIP_OUT = 6057;
    public static final int CODE_VIP_OPEN = 6072;

    public final static String ACCOUNT = "Account";
    //新闻页面 获取数量
    public final static int NEWSPAGESIZES = 20;


    //颜色设置
    public static class Color {

        /**
         * ARGB ints: 0xFFF42930 splits into alpha FF (opaque), red F4, green 29 and blue 30; as a
         * Java int it is negative, which is normal for opaque colours.
         */
        public static int RED = 0xFFF42930;
        public static int BLUE = 0xFF5677FC;
        public static int WHITE = 0xFFFFFFFF;

    }
}
