package com.lanvarix.sdk.response;

import com.lanvarix.sdk.FopResponse;

public class Session2 extends FopResponse {
}
