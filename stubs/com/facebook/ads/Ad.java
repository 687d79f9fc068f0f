// Stand-in for Facebook Audience Network's ad type (the served SDK can't run here; see README).
package com.facebook.ads;

public interface Ad {
}
