// Stand-in for com.smarttop jd-address (not served by any registry here): a street picked in the address selector.
package com.smarttop.library.bean;

public class Street {
    public String name;
}
