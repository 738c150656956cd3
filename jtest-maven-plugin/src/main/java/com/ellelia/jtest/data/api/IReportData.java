package com.ellelia.jtest.data.api;

import java.util.List;

/**
 * Test outcomes of one kind (for example "junit") and the files that hold them.
 */
public interface IReportData
{
  String getType();

  List<String> getFiles();
}
