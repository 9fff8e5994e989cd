package unnamed

// What a ContextualComponent depends on
interface ComponentDependency
