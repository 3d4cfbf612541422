/*
 * Stateless class with only a public no-argument constructor and no other members.
 */
package com.zensator.teamprinter;

public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
