package com.ellelia.jtest.controller.api;

/**
 * Jtest command line constants.
 */
public interface IConstants {

  /** Key of environment variable containing full path of Jtest installation directory. */
  String JTEST_HOME_ENV = "JTEST_HOME";

  /** Simple name of executable file. */
  String JTEST_EXEC_FILE = "jtestcli";

  /** Return value of normal termination. */
  int EXIT_CODE_OK = 0;

  /** 
   * Some violation has occurred. 
   * This includes static violations as well as Code Review and test violations. 
   */
  int EXIT_CODE_OTHER_VIOLATION = 1;

  /** Static analysis violation has occurred */
  int EXIT_CODE_STATIC_VIOLATION = EXIT_CODE_OTHER_VIOLATION << 1;

  /** 
   * A runtime execution error was detected.
   */
  int EXIT_CODE_EXECUTION_VIOLATION = EXIT_CODE_OTHER_VIOLATION << 2;
  
  /** 
   * A Code Review violation was detected.
   */
  int CODE_REVIEW_VIOLATION = EXIT_CODE_OTHER_VIOLATION << 3;

  /** Bad command parameters or command line option syntax. */
  int EXIT_CODE_BAD_COMMAND_LINE = 130;

  /**
   * Violation codes above are single bits (1, 2, 4, 8) and can be OR-ed together. Codes from 130
   * upward are whole values and are not combined with them.
   */
  int EXIT_CODE_133 = 133;

  /** Jtest is not licensed. */
  int EXIT_CODE_NOT_LICENSED = 134;

  /** Unhandled internal error. */
  int EXIT_CODE_INTERNAL_EXCEPTION = 135;

  /** Jtest configuration problem. */
  int EXIT_CODE_CONFIGURATION_PROBLEM = 136;
}
