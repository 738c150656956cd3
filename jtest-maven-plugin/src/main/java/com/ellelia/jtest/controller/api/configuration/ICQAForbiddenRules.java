/*
 * Holds a single shared constant array of rule IDs that share the CQA prefix in the name; each ID
 * is a dotted category path ending in a short rule code.
 */
package com.ellelia.jtest.controller.api.configuration;

/**
 * IDs of rules forbidden for CQA.
 */
public interface ICQAForbiddenRules {

  /**
   * The entries are not sorted, so checking whether an ID is listed needs a linear scan or a copy
   * into a set.
   */
  String[] IDS = {
      "GLOBAL.NIE",
      "NAMING.UTIL",
      "GLOBAL.ACD",
      "GLOBAL.ASI",
      "GLOBAL.AUT",
      "MOBILE.J2ME.CSOO",
      "GLOBAL.DPPC",
      "GLOBAL.DPPF",
      "GLOBAL.DPPM",
      "GLOBAL.DPAC",
      "GLOBAL.DPAF",
      "GLOBAL.DPAM",
      "EJB.EJB3.ISB",
      "XML.IVCC",
      "PB.API.ONS",
      "GLOBAL.SF",
      "GLOBAL.SPPC",
      "GLOBAL.SPPM",
      "GLOBAL.SPAC",
      "GLOBAL.SPAM",
      "GLOBAL.UCC",
      "GLOBAL.UEC",
      "GLOBAL.UPPC",
      "GLOBAL.UPPF",
      "GLOBAL.UPPM",
      "GLOBAL.UPAC",
      "GLOBAL.UPAF",
      "GLOBAL.UPAM",
      "INIT.ADI",
      "INIT.CSI",
      "INIT.DI",
      "PB.UCS.FCBS",
      "INIT.UIRC", };

}
