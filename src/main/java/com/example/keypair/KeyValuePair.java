/*
 * Pairs a key string with a value string, both set once in the constructor, and answers
 * KeyHolder's getKey with the key.
 */
package com.example.keypair;

public class KeyValuePair implements KeyHolder {
  private String key = null; 
  private String value = null; 
  
  public KeyValuePair(String key,String value){
    this.key = key;
    this.value = value;
  }

  @Override
  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  } 
  
    
  
}
