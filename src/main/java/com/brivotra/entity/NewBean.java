/*
 * Has no fields or methods; instances carry no data.
 */
package com.brivotra.entity;

public class NewBean {
}
