/*
 * Enumerates the status values a StatusReport can carry, from certification levels to compromise,
 * revocation, update and self-assertion notices.
 */
package com.braledex.cli.truststore.fido.toc;

/**
 * Authenticator status.
 */
public enum AuthenticatorStatus {
    NOT_FIDO_CERTIFIED,
    FIDO_CERTIFIED,
    USER_VERIFICATION_BYPASS,
    ATTESTATION_KEY_COMPROMISE,
    USER_KEY_REMOTE_COMPROMISE,
    USER_KEY_PHYSICAL_COMPROMISE,
    UPDATE_AVAILABLE,
    REVOKED,
    SELF_ASSERTION_SUBMITTED,
    FIDO_CERTIFIED_L1,
    FIDO_CERTIFIED_L2,
    FIDO_CERTIFIED_L3,
    FIDO_CERTIFIED_L4,
    FIDO_CERTIFIED_L5
}
