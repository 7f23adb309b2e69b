package com.brimemex.onesdk.onesdkcore.param;

/**
 * Parameters that can check themselves; validate throws when one is invalid.
 */
public interface IValidityParams {

    void validate();
}
