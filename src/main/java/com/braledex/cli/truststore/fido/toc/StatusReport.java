/*
 * Holds one status report's status, effective date and certification descriptor.
 */
package com.braledex.cli.truststore.fido.toc;

import java.util.Date;

/**
 * Container for status report.
 */
public class StatusReport {
    public AuthenticatorStatus status;
    public Date effectiveDate;
    public String certificationDescriptor;
}
