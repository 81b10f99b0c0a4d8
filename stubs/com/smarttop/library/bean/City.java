// Stand-in for com.smarttop jd-address (not served by any registry here): a city picked in the address selector.
package com.smarttop.library.bean;

public class City {
    public String name;
}
