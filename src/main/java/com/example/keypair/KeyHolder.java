/*
 * Exposes a string key for any object that carries one.
 */
package com.example.keypair;

/**
 * 带键的对象
 */
public interface KeyHolder {
    String getKey();
}
