// Stand-in for Facebook Audience Network's ad error (the served SDK can't run here; see README).
package com.facebook.ads;

public class AdError {
}
