package com.us;

/**
 * Store and social configuration constants read elsewhere.
 */
public class RConfig {

	
    // GPlus Product ID
    public static final String InAppProductId[] = {
        "000001",
        "000002",
        "000003",
        "000004",
        "000005",
        "000006",
        "000007",
        "000008",
    };

    	// FaceBook App ID (Facebook 연동을 위한 App ID)
        public static final String FacebookAppID = "YOUR_FACEBOOK_APP_ID";
        
        // FaceBook App Secret (Facebook 연동을 위한 App Secret)
        public static final String FacebookAppSecret = "YOUR_FACEBOOK_APP_SECRET";
        
        // Input Market name ("GOOGLE" or "SAMSUNG") (스토어 구분을 위한 이름)
        public static final String Market = "GOOGLE";
        
        // Google Market Api Key (구글 스토어 결제인증을 위한 API Key)
        public static final String PublicKey = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
    
}
