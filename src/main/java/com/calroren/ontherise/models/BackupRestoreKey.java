/*
 * Holds two private keys and a flag telling whether they are encrypted, as a plain mutable value
 * object with a constructor, getters and setters.
 */
package com.calroren.ontherise.models;

/**
 * BackupRestoreKey Class
 *
 * <pre>
 * 欄位:
 * 1. isKeyEncrypted: 密鑰是否被加密
 * 2. ethprivateKey: 以太坊私鑰
 * 3. nostrPrivateKey: Nostr私鑰
 *
 * 此類別用於備份和還原系統的私鑰。
 * </pre>
 */
public class BackupRestoreKey {
    boolean isKeyEncrypted;
    String ethprivateKey; //ethereum private key
    String nostrPrivateKey;

    /**
     * The parameter ethPrivateKey is stored in the field ethprivateKey. Nothing is validated, so
     * null or empty keys are kept as given.
     */
    public BackupRestoreKey(boolean isKeyEncrypted,
                            String ethPrivateKey,
                            String nostrPrivateKey) {
        this.isKeyEncrypted = isKeyEncrypted;
        this.ethprivateKey = ethPrivateKey;
        this.nostrPrivateKey = nostrPrivateKey;
    }

    /**
     * The getter and setter use the bean name keyEncrypted rather than the field name.
     */
    public boolean isKeyEncrypted() {
        return isKeyEncrypted;
    }

    public void setKeyEncrypted(boolean keyEncrypted) {
        isKeyEncrypted = keyEncrypted;
    }

    public String getEthprivateKey() {
        return ethprivateKey;
    }

    public void setEthprivateKey(String ethprivateKey) {
        this.ethprivateKey = ethprivateKey;
    }

    public String getNostrPrivateKey() {
        return nostrPrivateKey;
    }

    public void setNostrPrivateKey(String nostrPrivateKey) {
        this.nostrPrivateKey = nostrPrivateKey;
    }

}
