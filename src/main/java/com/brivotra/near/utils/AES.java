package com.brivotra.near.utils;

/**
 * AES helper of the chat module (NearUtils.aes). Nothing in the app encrypts with it (NearUtils.isEncrypt is never
 * read), so it carries no methods.
 */
public class AES {
}
