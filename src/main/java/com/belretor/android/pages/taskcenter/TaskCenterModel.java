/*
 * Empty model for the task center contract; it declares no members.
 */
package com.belretor.android.pages.taskcenter;

public class TaskCenterModel implements TaskCenterContract.Model {
}
