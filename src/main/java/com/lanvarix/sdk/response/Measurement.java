package com.lanvarix.sdk.response;

import com.lanvarix.sdk.FopResponse;

public class Measurement extends FopResponse {
}
