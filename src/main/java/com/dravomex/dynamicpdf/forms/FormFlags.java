/*
 * Groups named integer form-flag constants, ranging from zero through 31.
 */
package com.dravomex.dynamicpdf.forms;

class FormFlags
{
  final static int NONE = 0;
  final static int FLAG_ONE = 1;
  final static int FLAG_THREE = 3;
  final static int FLAG_FOUR = 4;
  final static int FLAG_THIRTEEN = 13;
  final static int FLAG_THIRTYONE = 31;
}
