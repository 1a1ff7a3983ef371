/*
 * Callbacks for the two buttons of the privacy dialog, one for each answer.
 */
package com.prisario.privacy;

/**
 * The player's answer to the privacy policy dialog.
 */
public interface PrivacyPolicyListener {
    void onAgree();

    void onRefuse();
}
