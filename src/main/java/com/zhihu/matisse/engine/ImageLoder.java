/*
 * An empty public class with no fields or methods.
 */
package com.zhihu.matisse.engine;

public class ImageLoder {
}
