package com.teldetor.businesscard.util.image;

public class ImageSize {
}
