package com.brimemex.onesdk.onesdkcore.onesdk;

import com.brimemex.onesdk.onesdkcore.IProguard;

/**
 * API variants that OneSDKManagerAPI can hand out.
 */
public enum OneSDKAPIType implements IProguard {
  /**
   * DefaultAPI is also used when getOneSDKAPI receives null.
   */
  AdvancedAPI, DefaultAPI
}
