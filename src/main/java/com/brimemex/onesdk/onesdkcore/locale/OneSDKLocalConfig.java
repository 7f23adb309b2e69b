/*
 * Loads the SDK's localized core message strings once, from the CoreLocale resource bundle, into
 * the public final fields of a lazily created singleton. The static block first sets the locale
 * from the game activity's resource configuration. The first getInstance call replaces that locale
 * with the channel's LocaleMode when one is set, then builds the bundle for that language and
 * country. The locale is read only on that first call, so later locale changes do not reach the
 * cached instance.
 */
package com.brimemex.onesdk.onesdkcore.locale;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;

import java.util.Locale;
import java.util.ResourceBundle;

@SuppressWarnings("WeakerAccess")
public final class OneSDKLocalConfig implements IProguard {

    /**
     * Built by the first getInstance call and returned unchanged afterwards.
     */
    private static OneSDKLocalConfig INSTANCE;
    /**
     * Holds the activity's configured locale until getInstance swaps in the channel's LocaleMode
     * locale.
     */
    private static Locale           mCurrentLocale;

    public final String CORE_NET_ENV;
    public final String CORE_NET_REQUEST;
    public final String CORE_NO_INIT;
    public final String CORE_LOGIN;
    public final String CORE_NO_LOGIN;
    public final String CORE_ORDER;
    public final String CORE_PAY_ERROR;
    public final String CORE_UNDERSTAND;
    public final String CORE_CHECK;
    public final String CORE_APPLY_ACCESS_EXTERNAL_STORAGE;
    public final String CORE_APPLY_READ_PHONE_STATE;

    public static OneSDKLocalConfig getInstance() {

        if (INSTANCE == null) {
            // A null mode keeps the device locale from the static block, so the channel setting is
            // only an optional override.
            final LocaleMode localeMode = OneSDKCore.getInstance().getChannelBase().initOneSDKDevEnv().getLocaleMode();
            if (localeMode != null) {
                mCurrentLocale = localeMode.getLocaleModeLocale();
            }
            String language = mCurrentLocale.getLanguage();
            String country = mCurrentLocale.getCountry();
            // Only language and country are passed on. ResourceBundle then falls back from
            // language_country to language to the base bundle, so Locale.KOREA looks for ko_KR
            // first.
            ResourceBundle bundle = ResourceBundle.getBundle("com.brimemex.onesdk.onesdkcore.locale.CoreLocale", new Locale(language, country));
            INSTANCE = new OneSDKLocalConfig(bundle);
        }

        return INSTANCE;
    }

    private OneSDKLocalConfig(ResourceBundle bundle) {
        CORE_NET_ENV = bundle.getString("CORE_NET_ENV");
        CORE_NET_REQUEST = bundle.getString("CORE_NET_REQUEST");
        CORE_NO_INIT = bundle.getString("CORE_NO_INIT");
        // This field reads the key CORE_LOGIN_ERROR, not CORE_LOGIN. getString throws
        // MissingResourceException when no bundle in the fallback chain has the key.
        CORE_LOGIN = bundle.getString("CORE_LOGIN_ERROR");
        CORE_NO_LOGIN = bundle.getString("CORE_NO_LOGIN");
        CORE_ORDER = bundle.getString("CORE_ORDER");
        CORE_PAY_ERROR = bundle.getString("CORE_PAY_ERROR");
        CORE_UNDERSTAND = bundle.getString("CORE_UNDERSTAND");
        CORE_CHECK = bundle.getString("CORE_CHECK");
        CORE_APPLY_ACCESS_EXTERNAL_STORAGE = bundle.getString("CORE_APPLY_ACCESS_EXTERNAL_STORAGE");
        CORE_APPLY_READ_PHONE_STATE = bundle.getString("CORE_APPLY_READ_PHONE_STATE");
    }

    static {
        // Runs when the class loads, so OneSDKContext must already hold a game activity before
        // anything touches this class.
        mCurrentLocale = OneSDKContext.INSTANCE.getGameActivity().getResources().getConfiguration().locale;
    }

    /**
     * Fixed locales a channel can pick. Each constant returns a JDK Locale constant; for example,
     * TRADITIONAL_CHINESE yields zh_TW.
     */
    @SuppressWarnings("unused")
    public enum LocaleMode implements IProguard {

        MAINLAND {
            @Override
            public Locale getLocaleModeLocale() {
                return Locale.CHINA;
            }
        },
        KOREA {
            @Override
            public Locale getLocaleModeLocale() {
                return Locale.KOREA;
            }
        },
        US {
            @Override
            public Locale getLocaleModeLocale() {
                return Locale.US;
            }
        },
        TRADITIONAL_CHINESE {
            @Override
            public Locale getLocaleModeLocale() {
                return Locale.TRADITIONAL_CHINESE;
            }
        };

        public abstract Locale getLocaleModeLocale();
    }
}
