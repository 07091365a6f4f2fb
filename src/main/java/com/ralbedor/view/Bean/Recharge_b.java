package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * @content 类描述：充值订单明细
 */
public class Recharge_b implements Serializable {
}
