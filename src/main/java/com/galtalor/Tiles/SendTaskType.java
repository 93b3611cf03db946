/*
 * Kinds of SendMailTask work; the ordinal is the task type.
 */
package com.galtalor.Tiles;

enum SendTaskType {
    SENDMAIL,
}
