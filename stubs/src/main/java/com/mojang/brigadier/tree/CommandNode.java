// Stand-in for Brigadier's command tree: a literal (type null) or an argument node, its command and children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command) {
        this.name = name;
        this.type = type;
        this.command = command;
    }

    public String getName() { return name; }
    public Command<S> getCommand() { return command; }
    public boolean isArgument() { return type != null; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public CommandNode<S> getChild(String name) { return children.get(name); }

    public void addChild(CommandNode<S> child) {
        children.put(child.getName(), child);
    }

    /** The value this node takes from a word: the literal's own name, or the argument's parse. */
    public Object parse(String word) throws CommandSyntaxException {
        if (type != null) return type.parse(word);
        if (word.equals(name)) return name;
        throw new CommandSyntaxException("Expected '" + name + "'");
    }
}
