package com.lanvarix.sdk;

import java.util.Map;

/**
 * 文件上传请求，由调用方实现
 */
public interface FopUploadRequest<T extends FopResponse> extends FopRequest<T> {

    // 参数名 -> 上传文件
    Map<String, DataSource> getFileParams();
}
