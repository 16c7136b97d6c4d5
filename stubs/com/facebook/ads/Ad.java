// Stand-in for the Facebook Audience Network ad service, which can't run here (no SDK, no network).
package com.facebook.ads;

public interface Ad {
}
