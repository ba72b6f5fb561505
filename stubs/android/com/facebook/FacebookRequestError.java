// Stand-in for Facebook SDK's Graph API error.
package com.facebook;

/**
 * Empty, unlike the SDK's error, which carries codes and a message.
 */
public final class FacebookRequestError {
}
