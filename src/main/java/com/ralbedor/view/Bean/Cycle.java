package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * @content 类描述：轮播图
 */
public class Cycle implements Serializable {
}
