/*
 * Class with no fields or methods, so an instance carries no data.
 */
package com.allalix.community.entity;

public class FunlistEntity {
}
