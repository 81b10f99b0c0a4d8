// Stand-in for com.smarttop jd-address (not served by any registry here): a province picked in the address selector.
package com.smarttop.library.bean;

public class Province {
    public String name;
}
