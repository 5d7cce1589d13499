package com.obnotec.comaxphone.api.responseDto;

import com.obnotec.comaxphone.api.Bulk;

/**
 * Adds no members; it only fixes the Bulk element type to EdiCertificate.
 */
public class EdiCertificatesDTO extends Bulk<EdiCertificate> {}
