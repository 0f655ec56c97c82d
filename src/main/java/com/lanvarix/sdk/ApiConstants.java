package com.lanvarix.sdk;

/**
 * @Description: API常量
 */
public class ApiConstants {
    
    // 签名方式
    public static final String SIGN_TYPE = "sign_type";
    
    // RSA签名算法
    public static final String SHA1_WITH_RSA = "SHA1WithRSA";
    
    // RSA2签名算法
    public static final String SHA256_WITH_RSA = "SHA256WithRSA";
    
    // 应用ID
    public static final String APP_ID = "app_id";
    
    // 请求参数-返回格式
    public static final String FORMAT = "format";
    
    // 请求参数-接口名称
    public static final String API_CODE = "api_code";
    
    // 请求参数-场景码
    public static final String SCENE_CODE = "scene_code";

    // 请求参数-设备号码CODE的CRC
    public static final String REQ_DEVICE_ID_CODE_CRC = "req_device_id_code_crc";

    // 请求参数-设备ID
    public static final String DEVICE_ID = "device_id";

    // 请求参数-设备MAC地址的CRC32
    public static final String REQ_DEVICE_MAC_CODE = "req_device_mac_code";
    
    // 请求参数-商户请求时间
    public static final String TIMESTAMP = "timestamp";
    
    // API版本号
    public static final String VERSION = "version";
    
    // 请求参数-签名
    public static final String SIGN = "sign";
    
    // 请求流水号
    public static final String NONCE = "nonce";
    
    // SDK名称
    public static final String SDK_NAME = "Fop_sdk";
    
    // 授权码
    public static final String AUTH_TOKEN = "auth_token";
    
    // 应用授权码
    public static final String APP_AUTH_TOKEN = "app_auth_token";
    
    // 终端类型
    public static final String TERMINAL_TYPE = "terminal_type";
    
    // 请求参数-终端信息 
    public static final String TERMINAL_INFO = "terminal_info";
    
    // 请求参数-字符编码
    public static final String CHARSET = "charset";
    
    // 请求参数-支付完成异步通知回调地址
    public static final String NOTIFY_URL = "notify_url";
    
    // 请求参数-支付完成同步跳转页面地址 
    public static final String RETURN_URL = "return_url";
    
    // 请求参数-加密方式
    public static final String ENCRYPT_TYPE = "encrypt_type";
    
    // 请求参数-业务请求参数
    public static final String BIZ_CONTENT = "biz_content";

    // 返回参数-响应报文体
    public static final String RSP = "rsp";
    
    // 返回参数-响应码CODE 
    public static final String CODE = "code";

    // 返回参数-响应信息
    public static final String MSG = "msg";

    // 返回参数-响应业务码CODE
    public static final String BIZ_CODE = "biz_code";

    // 返回参数-响应业务信息
    public static final String BIZ_MSG = "biz_msg";
    
    // 返回参数-响应结果
    public static final String RESULT = "result";

    // 时间格式
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    
    // 时区UTC+8
    public static final String TIME_ZONE_ID = "GMT+8";
    
    // 字符编码UTF-8
    public static final String UTF8_CHARSET = "UTF-8";
    
    // 字符编码GBK
    public static final String GBK_CHARSET = "GBK";
    
    // JSON格式结果返回类型
    public static final String JSON_FORMAT = "json";
    
    // XML格式结果返回类型
    public static final String XML_FORMAT = "xml";

    // SDK版本信息
    public static final String SDK_VERSION_HEADER = "Fop-sdk-java-dynamicVersionNo";

    // 产品码
    public static final String PROD_CODE = "prod_code";
    
    // 响应内容-错误节点名
    public static final String ERROR_RESPONSE = "error_response";

    // 响应内容-正常节点名后缀 
    public static final String RESPONSE_SUFFIX = "_response";

    // 响应内容-响应内容整体加密后的数据体名
    public static final String RESPONSE_ENCRYPTED = "response_encrypted";

    // 响应内容-成功标识
    public static final String SUCCESS = "SUCCESS";
    
}
