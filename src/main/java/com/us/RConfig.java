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

        // Customer service, forum, privacy policy, terms and update pages
        public static final String CSUrl = "https://example.com/cs";
        public static final String BBSUrl = "https://example.com/bbs";
        public static final String PrivacyPolicyUrl = "https://example.com/privacy";
        public static final String TermsUrl = "https://example.com/terms";
        public static final String FortumoUpdateUrl = "https://example.com/update";

        public static final String DeveloperUrl[] = { "https://example.com/developer", "https://example.com/developer/global" };
        public static final String FacebookPageUrl[] = { "https://example.com/facebook", "https://example.com/facebook/global" };
        public static final String AgreeTermUrl[] = { "https://example.com/terms/0", "https://example.com/terms/1" };

        public static final String GameServerHost = "localhost";

        public static final String CheatingPackages[] = { "com.cih.game_cih", "cn.maocai.gamekiller", "org.sbtools.gamehack" };

        // Languages of the game, in the engine's order
        public static final String Languages[] = { "en", "ko", "zh", "th", "id" };

        public static final String GcmSenderId = "YOUR_GCM_SENDER_ID";

        public static final String FortumoServiceId = "YOUR_FORTUMO_SERVICE_ID";
        public static final String FortumoAppSecret = "YOUR_FORTUMO_APP_SECRET";
        public static final String FortumoOptions[] = { "pay", "fortumo:dialog/help", "fortumo:dialog/terms" };
    
}
