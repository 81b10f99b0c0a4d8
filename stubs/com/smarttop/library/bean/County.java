// Stand-in for com.smarttop jd-address (not served by any registry here): a county picked in the address selector.
package com.smarttop.library.bean;

public class County {
    public String name;
}
