package com.chen.parsecolumnlibrary.interfaces;

/**
 * 标记接口：OCR 识别结果写入的控件
 */
public interface OcrUI {
}
