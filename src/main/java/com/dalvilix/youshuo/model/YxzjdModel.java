/*
 * A model type with no fields or methods of its own.
 */
package com.dalvilix.youshuo.model;

public class YxzjdModel {
}
