package com.lanvarix.sdk.response;

import com.lanvarix.sdk.FopResponse;

public class Basket extends FopResponse {
}
