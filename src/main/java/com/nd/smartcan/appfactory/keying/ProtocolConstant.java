/*
 * Holds shared string keys, integer environment codes and small enums that tag component
 * protocols, runtime environments and badge state. The only behaviour here is in TYPE_PROTOCOL,
 * whose constants print as short manager keys instead of their enum names. Every other member is a
 * fixed value that callers read directly, and the private constructor stops the class from being
 * instantiated.
 */
package com.nd.smartcan.appfactory.keying;

/**
 * 协议常量定义
 */
public final class ProtocolConstant {
    public static final String ID_APP_FACTORY_SYSTEM_EVENT_COM = "KEY_APP_FACTORY_SystemEventCom_ID";
    public static final String KEY_COMPONENT_MANAGER = "cmp";
    public static final String KEY_HTML_PAGE_MANAGER = "html";
    public static final String KEY_EVENT_REGISTER_SYNC = "1";
    public static final String KEY_EVENT_REGISTER_ASYNC = "1";
    public static final String KEY_ADAPTER_LONIN_EVENT = "KEY_ADAPTER_LONIN_EVENT";
    public static final String KEY_ADAPTER_LONIN_OUT_EVENT = "KEY_ADAPTER_LONIN_OUT_EVENT";
    public static final String KEY_IS_NETWORK_CONNECTIVITY= "key_is_network_connection";

    private ProtocolConstant() {
    }

    /**
     * Each constant stores one of the manager keys above, so COMPONENT carries "cmp" and HTML
     * carries "html".
     */
    public enum TYPE_PROTOCOL {
        /***
         * cmp
         */
        COMPONENT(KEY_COMPONENT_MANAGER),
        /***
         * html
         */
        HTML(KEY_HTML_PAGE_MANAGER);

        private String mType;


        TYPE_PROTOCOL(String type) {
            mType = type;
        }

        /**
         * Returns the stored key, so String.valueOf(COMPONENT) or string concatenation yields
         * "cmp", while name() still yields "COMPONENT".
         */
        @Override
        public String toString() {
            return mType;
        }
    }

    public enum ENV_TYPE {
        /***
         * dev
         */
        DEV,
        /***
         * test
         */
        TEST,
        /***
         * 压测环境
         */
        PRESSUER_TEST,
        /***
         * 集成环境
         */
        INTEGRATION,
        /***
         * 正式环境
         */
        FORMAL,
        /***
         * b环境
         */
        FORMAL_B,
        /***
         * 未知
         */
        UNKNOWN,
        /***
         * 预上线环境,
         */
        PRE_FORMAL,

        /***
         * aws环境
         */
        AWS
    }

    /***
     * 开发环境
     */
    public static final int INT_DEV = 1;
    /***
     * 测试环境
     */
    public static final int INT_TEST = 2;
    /***
     * 集成环境
     */
    public static final int INT_INTEGRATION = 7;
    /***
     * 正式环境
     */
    public static final int INT_FORMAL = 8;

    /***
     * 正式环境 --- b
     */
    public static final int INT_FORMAL_B = 9;
    /***
     * 预上线环境
     */
    public static final int INT_PRE_FORMAL = 5;
    /**
     * 压测环境
     */
    public static final int INT_PRESSUER_TEST = 6;
    /**
     * awsOne
     */
    public static final int INT_AWS = 10;

    /**
     * Two badge states: a message is present, or none is.
     */
    public enum TYPE_BADGET {
        HAVE_MSG, NOT_MSG
    }
}
