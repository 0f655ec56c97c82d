package com.lanvarix.sdk.response;

import com.lanvarix.sdk.FopResponse;

public class Customer extends FopResponse {
}
