package com.lanvarix.sdk.response;

import com.lanvarix.sdk.FopResponse;

public class Feedback extends FopResponse {
}
