/*
 * Turns the first signer certificate of a package into an AppInfoPage. The page holds the
 * signature algorithm, hex digests of the certificate and public key made through EncodingUtils,
 * validity dates, the serial number, and issuer and subject name parts taken from their RFC 1779
 * names. Returns null when there are no signers or the certificate cannot be parsed.
 */
package com.velvonor.lib.appinfo.provider;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import app.info.AppInfoPage;

import app.util.EncodingUtils;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.security.auth.x500.X500Principal;

public abstract class SignatureInfoReader {

    public static AppInfoPage readSignature(PackageInfo pk) {
        Signature[] signs;
        // signingInfo is filled only on API 28 and later when GET_SIGNING_CERTIFICATES was
        // requested; otherwise the legacy signatures array is read.
        if (Build.VERSION.SDK_INT >= 28 && pk.signingInfo != null) {
            signs = pk.signingInfo.getApkContentsSigners();
        } else {
            signs = pk.signatures;
        }
        if (signs == null || signs.length == 0) {
            return null;
        } else {
            // Only the first signer is shown; any further signers are ignored.
            Signature sign = signs[0];
            try {
                // Parses the signature bytes as an X.509 certificate. An unknown type or bad bytes
                // throw CertificateException, which is caught below.
                CertificateFactory cf = CertificateFactory.getInstance("X509");
                ByteArrayInputStream is = new ByteArrayInputStream(sign.toByteArray());
                X509Certificate certificate =
                        (X509Certificate)
                                cf.generateCertificate(is);
                AppInfoPage appInfoPage = new AppInfoPage();
                appInfoPage.sigAlgorithm = certificate.getSigAlgName();
                try {
                    // If encoding fails, certSha256 stays unset and the other fields are still
                    // filled.
                    appInfoPage.certSha256 = EncodingUtils.digestHex(certificate.getEncoded());
                } catch (CertificateEncodingException e) {
                }
                // The public key is hashed from its encoded form and then hex-encoded in two
                // separate steps, unlike the certificate digest above.
                byte[] data1 = certificate.getPublicKey().getEncoded();
                data1 = EncodingUtils.digest(data1);
                appInfoPage.publicKeySha256 = EncodingUtils.toHex(data1);
                appInfoPage.validFrom = certificate.getNotBefore();
                appInfoPage.validUntil = certificate.getNotAfter();
                // The serial number is rendered as a decimal BigInteger string.
                appInfoPage.serialNumber = certificate.getSerialNumber().toString();
                X500Principal principal = certificate.getIssuerX500Principal();
                if (principal != null) {
                    String issuerDName = principal.getName("RFC1779");
                    if (!TextUtils.isEmpty(issuerDName)) {
                        // Each pattern takes the text after the first matching key up to the next
                        // comma, so "CN=Dev, O=Team, C=US" gives Dev, Team and US. A missing key
                        // leaves the field null.
                        appInfoPage.issuerName = extractByPattern(issuerDName, "CN=([^,]*)");
                        appInfoPage.issuerOrganization = extractByPattern(issuerDName, "O=([^,]*)");
                        appInfoPage.issuerCountry = extractByPattern(issuerDName, "C=([^,]*)");
                    }
                }
                X500Principal subjectPrincipal = certificate.getSubjectX500Principal();
                if (subjectPrincipal != null) {
                    String subjectDName = subjectPrincipal.getName("RFC1779");
                    if (!TextUtils.isEmpty(subjectDName)) {
                        appInfoPage.subjectName = extractByPattern(subjectDName, "CN=([^,]*)");
                        appInfoPage.subjectOrganization = extractByPattern(subjectDName, "O=([^,]*)");
                        appInfoPage.subjectCountry = extractByPattern(subjectDName, "C=([^,]*)");
                    }
                }
                return appInfoPage;
            } catch (CertificateException e) {
                return null;
            }
        }
    }

    /**
     * Compiles the pattern on every call and returns group 1 of the first match, or null when
     * nothing matches.
     */
    private static String extractByPattern(String input, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }
}
