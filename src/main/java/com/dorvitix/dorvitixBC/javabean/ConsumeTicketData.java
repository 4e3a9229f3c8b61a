package com.dorvitix.dorvitixBC.javabean;

/**
 * 消费确认
 */
public class ConsumeTicketData {
}
