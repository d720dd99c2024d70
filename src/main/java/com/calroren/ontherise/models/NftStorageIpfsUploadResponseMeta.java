/*
 * Declares an empty class with no fields or methods.
 */
package com.calroren.ontherise.models;

public class NftStorageIpfsUploadResponseMeta {
}
