/*
 * Declares the rule identifiers for metrics as string constants on an interface, grouped under
 * banner comments. Each value is "METRIC." followed by the field's own name, so the field name can
 * be rebuilt from a rule id by stripping that prefix. The interface has no methods, and callers
 * use the constants by qualified name or by implementing the interface.
 */
package com.ellelia.jtest.controller.api.configuration;

/**
 * Fields declared in an interface are public static final by the language's rules. They are
 * compile-time constants that get inlined into callers, so changing a string also requires
 * recompiling every class that uses it.
 */
public interface IMetricRulesIds 
{
 // -----------------------------------------------------------------------------
 // LINE COUNTS
 // -----------------------------------------------------------------------------
 public static final String CLLOCRIF = "METRIC.CLLOCRIF";
 public static final String CLLOCRIT = "METRIC.CLLOCRIT";
 public static final String CLLOCRIM = "METRIC.CLLOCRIM";
 public static final String NOCLIF = "METRIC.NOCLIF";
 public static final String NOCLIT = "METRIC.NOCLIT";
 public static final String NOCLIM = "METRIC.NOCLIM";
 public static final String NOLLOCIF = "METRIC.NOLLOCIF";
 public static final String NOLLOCIT = "METRIC.NOLLOCIT";
 public static final String NOLLOCIM = "METRIC.NOLLOCIM";
 /**
  * These three list the M, T and F variants in the reverse order of the groups above. The order
  * has no effect because each field is referenced by name.
  */
 public static final String NOPLIM = "METRIC.NOPLIM";
 public static final String NOPLIT = "METRIC.NOPLIT";
 public static final String NOPLIF = "METRIC.NOPLIF";

 // -----------------------------------------------------------------------------
 // BASIC METRICS
 // -----------------------------------------------------------------------------
 public static final String CC   = "METRIC.CC";
 /**
  * Every field has a different name and each value repeats that name, so no two ids share a string
  * and an id maps back to exactly one constant.
  */
 public static final String ECC  = "METRIC.ECC";
 public static final String SCC  = "METRIC.SCC";
 public static final String MCC  = "METRIC.MCC";
 public static final String IDOC = "METRIC.IDOC";
 public static final String CBO = "METRIC.CBO";
 public static final String NOF = "METRIC.NOF";
 public static final String NOBLIF = "METRIC.NOBLIF";
 public static final String NOBLIT = "METRIC.NOBLIT";
 public static final String NOBLIM = "METRIC.NOBLIM";
 public static final String NOMIT = "METRIC.NOMIT";
  public static final String NOPRIVMIT = "METRIC.NOPRIVMIT";
  public static final String NOPROTMIT = "METRIC.NOPROTMIT";
  public static final String NOPUBMIT = "METRIC.NOPUBMIT";
 public static final String NOT = "METRIC.NOT";
 public static final String NOC = "METRIC.NOC";
 public static final String NBD = "METRIC.NBD";
 public static final String DIF = "METRIC.DIF";
 public static final String NOSLIF = "METRIC.NOSLIF";
 public static final String NOSLIT = "METRIC.NOSLIT";
 public static final String NOSLIM = "METRIC.NOSLIM";

 // -----------------------------------------------------------------------------
 // COHESION
 // -----------------------------------------------------------------------------
 public static final String LCOM = "METRIC.LCOM";

 // -----------------------------------------------------------------------------
 // COMPLEXITY
 // -----------------------------------------------------------------------------
 public static final String FO = "METRIC.FO";
 public static final String MI = "METRIC.MI";
 public static final String NOPAR = "METRIC.NOPAR";
 public static final String NORET = "METRIC.NORET";
 public static final String RFC = "METRIC.RFC";
 public static final String WMC = "METRIC.WMC";

 // -----------------------------------------------------------------------------
 // HISTORY
 // -----------------------------------------------------------------------------
 public static final String NOOD = "METRIC.NOOD";
 public static final String NOOP = "METRIC.NOOP";

 // -----------------------------------------------------------------------------
 // "HALSTEAD" METRICS
 // -----------------------------------------------------------------------------
 public static final String HLENM = "METRIC.HLENM";
 /**
  * The banner names are only comments and create no namespace. These ids carry the same single
  * prefix as the others.
  */
 public static final String HVOCM = "METRIC.HVOCM";
 public static final String HDIFM = "METRIC.HDIFM";
 public static final String HLEVM = "METRIC.HLEVM";
 public static final String HVOLM = "METRIC.HVOLM";
 public static final String HNOBM = "METRIC.HNOBM";
 public static final String HEFM  = "METRIC.HEFM";
 public static final String HTTPM = "METRIC.HTTPM";
 public static final String HICM  = "METRIC.HICM";

}
