package com.teldetor.businesscard.widget.processors;

public class BlurPostprocessor {
}
